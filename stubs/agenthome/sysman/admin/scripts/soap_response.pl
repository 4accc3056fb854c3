#!/usr/bin/perl
# A beacon's SOAP test: posts the request (PAYLOAD) to the endpoint (http only) with its content
# type and SOAP action, and prints its status (1 when the server answered 2xx without a fault,
# else 0), the time it took in milliseconds and the answer, on one line.
use strict;
use IO::Socket::INET;
use Time::HiRes qw(time);

my ($url, $type, $action, $payload) = @ARGV;
my $start = time;
my ($status, $answer) = (0, '');
if (defined $url && $url =~ m{^http://([^/:]+)(?::(\d+))?(/.*)?$})
{
  my ($host, $port, $path) = ($1, $2 || 80, $3 || '/');
  my $s = IO::Socket::INET->new(PeerAddr => $host, PeerPort => $port, Proto => 'tcp', Timeout => 30);
  if ($s)
  {
    $payload = '' unless defined $payload;
    print $s "POST $path HTTP/1.0\r\nHost: $host\r\nContent-Type: $type\r\nSOAPAction: \"$action\"\r\n"
      . "Content-Length: " . length($payload) . "\r\nConnection: close\r\n\r\n$payload";
    local $/;
    my $response = <$s>;
    close $s;
    my ($head, $body) = split(/\r?\n\r?\n/, $response, 2);
    $answer = defined $body ? $body : '';
    $status = 1 if $head =~ m{^HTTP/\S+\s+2\d\d} && $answer !~ /:Fault[\s>]/;
  }
  else
  {
    $answer = "$!";
  }
}
$answer =~ s/\s+/ /g;
$answer =~ s/\|/\//g;
printf "em_result=%d|%d|%s\n", $status, int((time - $start) * 1000 + 0.5), $answer;
