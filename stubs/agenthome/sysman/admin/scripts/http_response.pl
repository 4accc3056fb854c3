#!/usr/bin/perl
# A beacon's HTTP test of a URL (http only): fetches it and prints its status (1 when the server
# answered 2xx or 3xx, else 0) and the time it took in milliseconds.
use strict;
use IO::Socket::INET;
use Time::HiRes qw(time);

my ($url) = @ARGV;
my $start = time;
my $status = 0;
if (defined $url && $url =~ m{^http://([^/:]+)(?::(\d+))?(/.*)?$})
{
  my ($host, $port, $path) = ($1, $2 || 80, $3 || '/');
  my $s = IO::Socket::INET->new(PeerAddr => $host, PeerPort => $port, Proto => 'tcp', Timeout => 30);
  if ($s)
  {
    print $s "GET $path HTTP/1.0\r\nHost: $host\r\nConnection: close\r\n\r\n";
    my $line = <$s>;
    $status = 1 if defined $line && $line =~ m{^HTTP/\S+\s+[23]\d\d};
    1 while <$s>;
    close $s;
  }
}
printf "em_result=%d|%d\n", $status, int((time - $start) * 1000 + 0.5);
